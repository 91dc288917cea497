/*
 * Submits store purchase receipts to a payment gateway over POST and reports the outcome through
 * listener callbacks. One submit overload serves Google Play, Huawei, Samsung and Bazaar through a
 * DeliveryListener; the other two serve Amazon and TStore. Each overload builds its form fields
 * with PaymentRequestBuilder and posts to a primary callback URL from getSkyunionCallbackUrl with
 * a timeout value of 15000. ResponseHandler allows one retry: the first error, empty body or parse
 * failure reposts the same fields to the matching URL from getAppIggCallbackUrl, and a second such
 * failure ends in onFailure. Each handler reads the "code" field of the JSON body and maps it to
 * listener arguments.
 */
package com.syvitia.sdk.payment.service;

import android.text.TextUtils;
import android.util.Log;

import com.syvitia.sdk.IGGSDK;
import com.syvitia.sdk.IGGSDKConstant.PayDNS;
import com.syvitia.sdk.IGGSDKConstant.PaymentType;
import com.syvitia.sdk.IGGURLHelper;
import com.syvitia.sdk.error.IGGException;
import com.syvitia.sdk.payment.bean.IGGPaymentClientPurchase;
import com.syvitia.sdk.service.request.IGGService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IGGPaymentGateway extends IGGService {

	private static final String TAG = "IGGPaymentGateway";

	/**
	 * Passed as retryInterval on every delivery callback, whether the submit succeeded or failed.
	 */
	public static final int DEFAULT_RETRY_INTERVAL = 30;
	/**
	 * Sent only in Samsung requests, as "protocol_version".
	 */
	private static final String PROTOCOL_VERSION = "5.0";
	/**
	 * The purchase object supplies the signed data, signature or purchase id, depending on
	 * paymentType, and is handed back unchanged in the delivery callback.
	 */
	public void submit(final PaymentType paymentType, final IGGPaymentClientPurchase purchase, String gameId, String iggId, String serverId, String cha_id, final DeliveryListener deliveryListener) {

		final PaymentRequestBuilder paymentRequestBuilder = new PaymentRequestBuilder(paymentType, purchase, gameId, iggId, serverId, cha_id);

		String callbackUrl = getSkyunionCallbackUrl(paymentType, gameId);
		final HashMap<String, String> params = paymentRequestBuilder.buildParams();

		sendRequest(paymentType, gameId, callbackUrl, params, purchase, deliveryListener);
	}

	private void sendRequest(final PaymentType paymentType, final String gameId, final String url, final HashMap<String, String> params, final IGGPaymentClientPurchase purchase, final DeliveryListener deliveryListener){

		// The same params map is reused for the retry, so both hosts receive identical fields.
		super.postRequest(url, params, 15000, new IGGDeviceInfoHeaderDelegate(IGGSDK.sharedInstance().getApplication()), new ResponseHandler() {

			@Override
			protected void onRetry() {
				// Passing this instead of a new handler keeps the retried flag, which limits the
				// exchange to one retry; a fresh handler would reset the flag and allow another
				// retry after each failure.
				postRequest(getAppIggCallbackUrl(paymentType, gameId), params, 15000, new IGGDeviceInfoHeaderDelegate(IGGSDK.sharedInstance().getApplication()), this);
			}

			@Override
			protected void onFailure() {
				deliveryListener.onDeliveryResult(false, null, purchase, DEFAULT_RETRY_INTERVAL);
			}

			@Override
			protected void onResponse(String responseBody) throws JSONException {

				// A body that is not JSON or has no "code" throws here; ResponseHandler catches it
				// and retries or fails.
				JSONObject result = new JSONObject(responseBody);

				String code = result.getString("code");

				Log.i(TAG, "code in result" + code);
				// Only codes "0", "1" and "2" count as accepted and map to REQUEST_ACK, PROCESSING
				// and DELIVERED. For example, "1" yields (true, PROCESSING), while "-1" yields
				// (false, null).
				boolean isValidStatus = code.equals("0") || code.equals("1") || code.equals("2");

				if (isValidStatus) {
					IGGPaymentDeliveryState deliveryState = IGGPaymentDeliveryState.REQUEST_ACK;
					if (code.equals("0")) {
						deliveryState = IGGPaymentDeliveryState.REQUEST_ACK;
					}
					if (code.equals("1")) {
						deliveryState = IGGPaymentDeliveryState.PROCESSING;
					}
					if (code.equals("2")) {
						deliveryState = IGGPaymentDeliveryState.DELIVERED;
					}
					deliveryListener.onDeliveryResult(true, deliveryState, purchase, DEFAULT_RETRY_INTERVAL);

				} else {
					deliveryListener.onDeliveryResult(false, null, purchase, DEFAULT_RETRY_INTERVAL);
				}

			}
		});

	}

	/**
	 * Amazon receipts use a separate builder constructor, and the receipt id is echoed back to the
	 * listener from the params map.
	 */
	public void submit(String receiptID, String amazonUserId, String gameId, String iggId, String magentoSku, String serverId,
			SubmittalAmazonOfPurchaseFinishedListener submittalFinishedListener) {

		final PaymentRequestBuilder paymentRequestBuilder = new PaymentRequestBuilder(PaymentType.AMAZON, receiptID, amazonUserId, gameId,
				iggId, magentoSku, serverId);

		String callbackUrl = getSkyunionCallbackUrl(PaymentType.AMAZON, gameId);
		final HashMap<String, String> params = paymentRequestBuilder.buildParams();

		sendAmazonRequest(gameId, callbackUrl, params, submittalFinishedListener);
	}

	private void sendAmazonRequest(final String gameId, final String url, final HashMap<String, String> params, final SubmittalAmazonOfPurchaseFinishedListener submittalFinishedListener){
		super.postRequest(url, params, 15000, new IGGDeviceInfoHeaderDelegate(IGGSDK.sharedInstance().getApplication()), new ResponseHandler() {

			@Override
			protected void onRetry() {
				postRequest(getAppIggCallbackUrl(PaymentType.AMAZON, gameId), params, 15000, new IGGDeviceInfoHeaderDelegate(IGGSDK.sharedInstance().getApplication()), this);
			}

			@Override
			protected void onFailure() {
				// After both attempts fail, both flags are false, the same result as an
				// unrecognised code.
				submittalFinishedListener.onIGGPurchaseSubmittalFinished(false, false, params.get("receipt_id"));
			}

			@Override
			protected void onResponse(String responseBody) throws JSONException {

				JSONObject result = new JSONObject(responseBody);

				String code = result.getString("code");
				Log.i(TAG, "code in result" + code);
				// "0" reports (true, true), "-8" reports (true, false), meaning submitted but the
				// order was not accepted, and any other code reports (false, false).
				if (TextUtils.equals(code, "0")) {
					submittalFinishedListener.onIGGPurchaseSubmittalFinished(true, true, params.get("receipt_id"));
				} else if (TextUtils.equals(code, "-8")) {
					submittalFinishedListener.onIGGPurchaseSubmittalFinished(true, false, params.get("receipt_id"));
				} else {
					submittalFinishedListener.onIGGPurchaseSubmittalFinished(false, false, params.get("receipt_id"));
				}
			}
		});
	}

	public void submit(String gameId, String txid, String signdata, String iggId, String client_ver, String device_id, String serverId,
			SubmittalPurchaseFinishedListener submittalFinishedListener) {

		String callbackUrl = IGGURLHelper.getPayGatewayAPI(PayDNS.PAY_SKYUNION, "tstore/callback.php") + "?gameid=" + gameId;

		final PaymentRequestBuilder paymentRequestBuilder = new PaymentRequestBuilder(PaymentType.TSTORE, txid,
				signdata, gameId, iggId, client_ver, device_id, serverId);

		String calbackUrl = getSkyunionCallbackUrl(PaymentType.TSTORE, gameId);
		final HashMap<String, String> params = paymentRequestBuilder.buildParams();

		sendTStoreRequest(gameId, calbackUrl, params, submittalFinishedListener);

	}

	private void sendTStoreRequest(final String gameId, final String url, final HashMap<String, String> params, final SubmittalPurchaseFinishedListener listener){

		super.postRequest(url, params, 15000, new IGGDeviceInfoHeaderDelegate(IGGSDK.sharedInstance().getApplication()), new ResponseHandler() {
			@Override
			protected void onRetry() {
				postRequest(getAppIggCallbackUrl(PaymentType.TSTORE, gameId), params, 15000, new IGGDeviceInfoHeaderDelegate(IGGSDK.sharedInstance().getApplication()), this);
			}

			@Override
			protected void onFailure() {
				// Unlike Amazon, the TStore path reports isSubmitSuccess true even after both
				// attempts fail. The TStore params carry no "receipt_id" key, so the third
				// argument is null on this path.
				listener.onIGGPurchaseSubmittalFinished(true, false, params.get("receipt_id"));
			}

			@Override
			protected void onResponse(String responseBody) throws JSONException {

				JSONObject result = new JSONObject(responseBody);
				String code = result.getString("code");
				Log.e(TAG, "code in result:" + code);
				// "0" reports (true, true); any other code reports (true, false).
				if (code.equals("0")) {
					listener.onIGGPurchaseSubmittalFinished(true, true, params.get("receipt_id"));
				} else {
					listener.onIGGPurchaseSubmittalFinished(true, false, params.get("receipt_id"));
				}
			}
		});
	}


	public interface SubmittalPurchaseFinishedListener {

		/**
		 * isSubmitSuccess and isSubmitOrderSuccess are set differently by the Amazon and TStore
		 * handlers; see their onResponse and onFailure.
		 */
		void onIGGPurchaseSubmittalFinished(boolean isSubmitSuccess, boolean isSubmitOrderSuccess, String receipt_id);
	}

	public interface SubmittalAmazonOfPurchaseFinishedListener {

		void onIGGPurchaseSubmittalFinished(boolean isSubmitSuccess, boolean isSubmitOrderSuccess, String receipt_id);

	}

	public interface DeliveryListener {

		/**
		 * deliveryState is null whenever submitSuccess is false.
		 */
		void onDeliveryResult(boolean submitSuccess, IGGPaymentDeliveryState deliveryState, IGGPaymentClientPurchase purchase, int retryInterval);
	}

	/**
	 * Google Play and Huawei share one endpoint and differ only in the "payment_type" field.
	 * Samsung uses the new gateway API with no gameid in the URL, and any type without a case gets
	 * the empty string.
	 */
	private String getSkyunionCallbackUrl(PaymentType paymentType, String gameId) {
		String url = "";
		switch (paymentType) {
			case GOOGLE_PLAY:
			case HUAWEI:
				url = IGGURLHelper.getPayGatewayAPI(PayDNS.PAY_SKYUNION, "android/callback.php") + "?gameid=" + gameId;
				break;
			case SAMSUNG:
				url = IGGURLHelper.getIGGNewPayGatewayApi() + "samsung/app/notify";
				break;
			case BAZAAR:
				url = IGGURLHelper.getPayGatewayAPI(PayDNS.PAY_SKYUNION, "cafebazaar/callback.php") + "?gameid=" + gameId;
				break;
			case AMAZON:
				url = IGGURLHelper.getPayGatewayAPI(PayDNS.PAY_SKYUNION, "amazon_mobile/callback.php") + "?gameid=" + gameId;
				break;
			case TSTORE:
				url = IGGURLHelper.getPayGatewayAPI(PayDNS.PAY_SKYUNION, "tstore/callback.php") + "?gameid=" + gameId;
				break;
		}
		return url;
	}

	/**
	 * Same paths as getSkyunionCallbackUrl on the PAY_APP_IGG host. Samsung's URL is the same in
	 * both, so its retry goes back to the same endpoint.
	 */
	private String getAppIggCallbackUrl(PaymentType paymentType, String gameId){

		String url = "";
		switch (paymentType) {
			case GOOGLE_PLAY:
			case HUAWEI:
				url = IGGURLHelper.getPayGatewayAPI(PayDNS.PAY_APP_IGG, "android/callback.php") + "?gameid=" + gameId;
				break;
			case SAMSUNG:
				url = IGGURLHelper.getIGGNewPayGatewayApi() + "samsung/app/notify";
				break;
			case BAZAAR:
				url = IGGURLHelper.getPayGatewayAPI(PayDNS.PAY_APP_IGG, "cafebazaar/callback.php") + "?gameid=" + gameId;
				break;
			case AMAZON:
				url = IGGURLHelper.getPayGatewayAPI(PayDNS.PAY_APP_IGG, "amazon_mobile/callback.php") + "?gameid=" + gameId;
				break;
			case TSTORE:
				url = IGGURLHelper.getPayGatewayAPI(PayDNS.PAY_APP_IGG, "tstore/callback.php") + "?gameid=" + gameId;
				break;
		}
		return url;
	}

	/**
	 * Holds one-retry state per instance, so each request chain needs its own handler, reused
	 * across the retry.
	 */
	static private abstract class ResponseHandler implements HeadersRequestListener {
		private boolean retried = false;

		@Override
		public void onHeadersRequestFinished(IGGException error, Map<String, List<String>> headers, String responseBody) {
			try {
				// A reported error, a null body and an empty body are all treated as failures to
				// retry.
				if (error.isOccurred() || responseBody == null || responseBody.equals("")) {
					retryOrFail();
				} else {
					onResponse(responseBody);
				}
			} catch (Exception e) {
				e.printStackTrace();
				retryOrFail();
			}
		}

		private void retryOrFail() {
			if (!hasRetried()) {
				onRetry();
			} else {
				onFailure();
			}
		}

		/**
		 * Reports false on the first call while setting the flag, and true afterwards. The first
		 * failure therefore triggers onRetry, and the second triggers onFailure.
		 */
		private boolean hasRetried() {
			if (!retried) {
				retried = true;
				return false;
			}
			return true;
		}

		protected abstract void onResponse(String responseBody) throws JSONException;

		protected abstract void onRetry();

		protected abstract void onFailure();
	}

	/**
	 * Each constructor fills only the fields its store needs and leaves the rest null. Because
	 * buildParams picks fields by paymentType, the constructor must match the type; for example,
	 * the purchase-based one is used for Google Play, Huawei, Samsung and Bazaar.
	 */
	private static class PaymentRequestBuilder {

		private PaymentType paymentType;
		private IGGPaymentClientPurchase purchase;
		private String gameId;
		private String serverId;
		private String cha_id;
		private String iggId;
		private String receiptID;
		private String amazonUserId;
		private String magentoSku;
		private String txid;
		private String signdata;
		private String client_ver;
		private String device_id;

		public PaymentRequestBuilder(PaymentType paymentType, IGGPaymentClientPurchase purchase, String gameId, String iggId, String serverId, String cha_id) {
			this.paymentType = paymentType;
			this.purchase = purchase;
			this.gameId = gameId;
			this.iggId = iggId;
			this.serverId = serverId;
			this.cha_id = cha_id;
		}

		public PaymentRequestBuilder(PaymentType paymentType, String receiptID, String amazonUserId, String gameId, String iggId, String magentoSku,
				String serverId) {
			this.paymentType = paymentType;
			this.receiptID = receiptID;
			this.amazonUserId = amazonUserId;
			this.gameId = gameId;
			this.iggId = iggId;
			this.magentoSku = magentoSku;
			this.serverId = serverId;
		}

		public PaymentRequestBuilder(PaymentType paymentType, String txid, String signdata, String gameId, String iggId, String client_ver,
				String device_id, String serverId) {
			this.paymentType = paymentType;
			this.txid = txid;
			this.signdata = signdata;
			this.gameId = gameId;
			this.iggId = iggId;
			this.client_ver = client_ver;
			this.device_id = device_id;
			this.serverId = serverId;
		}

		/**
		 * A payment type with no case returns an empty map.
		 */
		public HashMap<String, String> buildParams() {
			HashMap<String, String> params = new HashMap<>();

			switch (this.paymentType) {
				case GOOGLE_PLAY:
				case HUAWEI:
					params.putAll(buildGoogleParams());
					break;
				case SAMSUNG:
					params.putAll(buildSamsungParams());
					break;
				case BAZAAR:
					params.putAll(buildBazaarParams());
					break;
				case AMAZON:
					params.putAll(buildAmazonParams());
					break;
				case TSTORE:
					params.putAll(buildTStoreParams());
					break;
			}
			return params;
		}

		/**
		 * Also used for Huawei; "payment_type" tells the shared endpoint which store signed the
		 * data.
		 */
		private HashMap<String, String> buildGoogleParams() {
			HashMap<String, String> params = new HashMap<>();
			params.put("signed_data", purchase.getOriginalJson());
			params.put("server_id", this.serverId);
			params.put("signature", purchase.getSignature());
			params.put("cha_id", this.cha_id);
			params.put("u_id", this.iggId);
			params.put("payment_type", this.paymentType.getName());
			return params;
		}

		/**
		 * gameid goes in the body because the Samsung URL carries no query string.
		 */
		private HashMap<String, String> buildSamsungParams() {
			HashMap<String, String> params = new HashMap<>();
			params.put("gameid", this.gameId);
			params.put("u_id", this.iggId);
			params.put("server_id", this.serverId);
			params.put("cha_id", this.cha_id);
			params.put("protocol_version", PROTOCOL_VERSION);
			params.put("purchase_id", purchase.getPurchaseId());
			return params;
		}

		/**
		 * Same fields as Google Play except that no payment_type is sent.
		 */
		private HashMap<String, String> buildBazaarParams() {
			HashMap<String, String> params = new HashMap<>();
			params.put("signed_data", purchase.getOriginalJson());
			params.put("server_id", this.serverId);
			params.put("signature", purchase.getSignature());
			params.put("cha_id", this.cha_id);
			params.put("u_id", this.iggId);
			return params;
		}

		private HashMap<String, String> buildAmazonParams() {
			HashMap<String, String> params = new HashMap<>();

			// The receipt id is sent under two keys, and "v" is fixed at 2. server_id and the
			// sku/product_id pair are left out, not blanked, when null.
			params.put("purchase_token", receiptID);
			params.put("receipt_id", receiptID);
			params.put("amazon_user_id", amazonUserId);
			params.put("v", "2");
			if (serverId != null) {
				params.put("server_id", serverId);
			}
			if (magentoSku != null) {
				params.put("sku", magentoSku);
				params.put("product_id", magentoSku);
			}
			params.put("u_id", iggId);
			return params;
		}

		private HashMap<String, String> buildTStoreParams() {
			HashMap<String, String> params = new HashMap<>();
			params.put("txid", this.txid);
			params.put("signdata", this.signdata);
			params.put("u_id", this.iggId);
			// Null optional fields become empty strings so the keys are always present; txid,
			// signdata and u_id get no such default.
			if (this.client_ver == null) {
				params.put("client_ver", "");
			} else {
				params.put("client_ver", client_ver);
			}
			if (this.device_id == null) {
				params.put("device_id", "");
			} else {
				params.put("device_id", device_id);
			}
			if (serverId == null) {
				params.put("server_id", "");
			} else {
				params.put("server_id", serverId);
			}
			return params;
		}
	}
}
