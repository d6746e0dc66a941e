package com.fenvotor.march.insuranceclaims.piccactivity;

import com.fenvotor.march.insuranceclaims.HospitalGuideActivity;

/**
 * 就医指南 (medical guide) of the menu: the hospital guide screen, with its two tabs for an
 * appointment request and the user's own appointments.
 */
public class MedicalGuideActivity extends HospitalGuideActivity {
}
