package com.altetra;

/**
 * The web page of Login's pop-up message (confirm type 4): the same screen as WebActivity, opened
 * with the extras "url" and "title"; closing it returns to the app.
 */
public class WebActivity2 extends WebActivity {
}
