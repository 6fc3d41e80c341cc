// Stands in for the support-v4 DialogFragment; nothing in the app shows one, so it adds nothing to Fragment.
package android.support.v4.app;

public class DialogFragment extends Fragment {
}
