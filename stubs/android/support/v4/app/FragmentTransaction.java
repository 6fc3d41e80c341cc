// Stands in for the support-v4 FragmentTransaction: hands on to a framework FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {

	private final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
		transaction.add(containerViewId, fragment, tag);
		return this;
	}

	public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
		transaction.replace(containerViewId, fragment, tag);
		return this;
	}

	public FragmentTransaction show(Fragment fragment) {
		transaction.show(fragment);
		return this;
	}

	public FragmentTransaction hide(Fragment fragment) {
		transaction.hide(fragment);
		return this;
	}

	public int commit() {
		return transaction.commit();
	}
}
