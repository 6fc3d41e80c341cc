// Stands in for the support-v4 Fragment: the framework android.app.Fragment does the work.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
