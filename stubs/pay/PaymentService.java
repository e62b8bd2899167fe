// Stands in for the payment SDKs (WeChat pay / Alipay): no money moves here. Every payment answers "unpaid"
// unless a test has called setNextResult(true) first; that result is used once, then it is "unpaid" again.
// On a paid answer it does what the payment provider's server does: it notifies the merchant backend (order.notify).
package pay;

import android.app.Activity;

import com.weldedex.model.PayModel;
import com.weldedex.tools.OverallSituation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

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
		if (paid) {
			PayModel m = (PayModel) order;
			notifyMerchant(paytype == 0 ? m.getNotifyurl() : "/router?method=order.notify&prepayid=" + m.getPrepayid());
		}
		return paid;
	}

	/** Alipay posts to the notifyurl of the order, WeChat to the notify address registered with the prepay id. */
	private static void notifyMerchant(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(new URL(OverallSituation.SERVER), url).openConnection();
			c.getResponseCode();
			c.disconnect();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
