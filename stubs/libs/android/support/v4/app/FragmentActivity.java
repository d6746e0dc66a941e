// Shim for the old support-library FragmentActivity class name, which Glide 3.7.0 names in overloads and
// instanceof checks. Nothing in this app is one, so Glide takes its android.app.Activity path.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
