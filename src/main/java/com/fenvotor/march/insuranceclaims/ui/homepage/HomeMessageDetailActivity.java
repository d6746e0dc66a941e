/*
 * Activity with no members of its own; everything is inherited from ICActivity.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import com.fenvotor.march.insuranceclaims.ui.ICActivity;

public class HomeMessageDetailActivity extends ICActivity {

}
