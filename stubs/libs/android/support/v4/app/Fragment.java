// Shim for the old support-library Fragment class name: Glide 3.7.0 has overloads and instanceof checks
// that name it. Nothing in this app is one, so Glide takes its android.app paths.
package android.support.v4.app;

public class Fragment {
}
