// Stands in for the payment SDKs (WeChat pay / Alipay): no money moves here. Every payment answers "unpaid"
// unless a test has called setNextResult(true) first; that result is used once, then it is "unpaid" again.
package pay;

import android.app.Activity;

public class PaymentService {
	private static boolean nextPaid;

	/** Only tests call this: the result of the next payment. */
	public static void setNextResult(boolean paid) {
		nextPaid = paid;
	}

	/** Pays the order the backend prepared (paytype 0 Alipay, 1 WeChat); true = paid. */
	public static boolean pay(Activity activity, int paytype, Object order) {
		boolean paid = nextPaid;
		nextPaid = false;
		return paid;
	}
}
