/*
 * Wraps two subscription endpoints of a payment gateway client: an availability check sent as a
 * GET and a subscription notification sent as a POST. Each public method queues its work on the
 * SDK executor, builds a parameter map, and attaches headers from the shared device-info header
 * delegate. It then turns the three ResponseListener outcomes (success, business error, transport
 * failure) into an IGGException, a result and an optional RetryInfo passed to the caller's
 * listener. RetryInfo is filled only from the "error" object of a business-error body; on every
 * other path it is null.
 */
package com.syvitia.sdk.payment.service;

import com.syvitia.sdk.IGGSDK;
import com.syvitia.sdk.IGGSDKConstant;
import com.syvitia.sdk.IGGURLHelper;
import com.syvitia.sdk.error.IGGException;
import com.syvitia.sdk.error.utils.IGGExceptionUtils;
import com.syvitia.sdk.service.request.IGGExcutor;
import com.syvitia.sdk.service.request.IGGService;
import com.syvitia.sdk.service.request.IGGServiceClient;

import java.util.HashMap;

import org.json.JSONObject;

public class IGGNewPaymentGateway extends IGGServiceClient {

    /**
     * isAvailable is false on every error path, and retryInfo is non-null only when the server
     * returned a business error with retry fields.
     */
    public interface AvailabilityListener {
        void onResult(IGGException exception, boolean isAvailable, RetryInfo retryInfo);
    }

    public interface NotifyListener {
        void onResult(IGGException exception, NotifyResult result, RetryInfo retryInfo);
    }

    /**
     * IGGID is set only from "data.u_id" of a success response; it stays null for the 120413 case
     * and for every failure.
     */
    public static class NotifyResult {
        public IGGNotifySubscriptionResultState state;
        public String IGGID;

        public boolean isSuccess() {
            return state == IGGNotifySubscriptionResultState.SUCCESS;
        }
    }

    public enum IGGNotifySubscriptionResultState {
        SUCCESS,
        FAIL
    }

    /**
     * Server-supplied retry hint copied as-is from the "retryable" and "retry_interval" fields of
     * a business-error body.
     */
    public static class RetryInfo {
        public boolean retryable;
        public int retryInterval;
    }

    public IGGNewPaymentGateway(String apiKey, String secretKey) {
        super(apiKey, secretKey);
    }

    /**
     * Built once per gateway instance from the SDK singleton's application, so the singleton is
     * read at construction, before any request is sent.
     */
    private IGGService.HeaderDelegate headerDelegate = new IGGDeviceInfoHeaderDelegate(IGGSDK.sharedInstance().getApplication());


    @Override
    protected String getBaseUrl() {
        return IGGURLHelper.getIGGNewPayGatewayApi();
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    /**
     * Maps outcomes as follows: success gives no exception and "data.is_available"; a business
     * error gives 120604 with the server's code as system code plus retry info; a transport
     * failure gives 120602 with 5001; an unreadable body gives 120603 with 5001. For example,
     * business code 7 is reported as 120604/"10"/7 with isAvailable false.
     */
    public void checkSubscriptionAvailable(final String userId, final String gameId, final String subscriptionProductId, final AvailabilityListener availabilityListener) {
        IGGExcutor.instanceExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("u_id", userId);
                params.put("game_id", gameId);
                params.put("product_id", subscriptionProductId);
                sendGetRequest("Trade/App/isSubscriptionAvailable", params, headerDelegate.getHeader(), new ResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonRet) {
                        try {
                            JSONObject retData = jsonRet.getJSONObject("data");
                            boolean isAvailable = retData.getBoolean("is_available");
                            availabilityListener.onResult(IGGException.noneException(), isAvailable, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A missing "data" object or "is_available" key, or a wrong type,
                            // throws and is reported as 120603 instead of reaching the caller as
                            // an exception.
                            reportFallback();
                        }
                    }

                    @Override
                    public void onBusinessError(int errorCode, JSONObject jsonRet) {
                        try {
                            JSONObject error = jsonRet.getJSONObject("error");
                            RetryInfo retryInfo = new RetryInfo();
                            retryInfo.retryable = error.getBoolean("retryable");
                            retryInfo.retryInterval = error.getInt("retry_interval");

                            // The server's business code becomes the system code of the exception,
                            // so callers can tell server-side reasons apart.
                            availabilityListener.onResult(IGGExceptionUtils.instantiatedIGGException("120604", "10", errorCode),
                                    false,
                                    retryInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the error object lacks "retryable" or "retry_interval", the retry
                            // info is dropped and the generic 120603 fallback is sent instead.
                            reportFallback();
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        // The transport errorCode is not passed on; 5001 is always reported here.
                        availabilityListener.onResult(IGGExceptionUtils.instantiatedIGGException("120602", "20", 5001),
                                false,
                                null);
                    }

                    private void reportFallback() {
                        availabilityListener.onResult(IGGExceptionUtils.instantiatedIGGException("120603", "20", 5001), false, null);
                    }
                });

            }

        });
    }

    /**
     * Purchase data travels in the POST body, while the user, game and transaction identifiers go
     * in the query string.
     */
    public void notifySubscription(final IGGSDKConstant.PaymentType paymentType, final String userId, final String userName, final String gameId, final String signedData, final String signature, final String transactionId, final String payload, final NotifyListener notifyListener) {
        IGGExcutor.instanceExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("u_name", userName);
                params.put("signed_data", signedData);
                params.put("signature", signature);
                params.put("payload", payload);
                params.put("payment_type", paymentType.getName());

                // The identifiers are concatenated as given, with no URL encoding, so they must
                // already be URL-safe.
                sendPostRequest("Android/Sub/notify?u_id=" + userId + "&game_id=" + gameId + "&transaction_id=" + transactionId, params, headerDelegate.getHeader(), new ResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonRet) {
                        try {
                            NotifyResult result = new NotifyResult();
                            result.state = IGGNotifySubscriptionResultState.SUCCESS;
                            JSONObject retData = jsonRet.getJSONObject("data");
                            // A success body without "data.u_id" throws and is reported as a
                            // 120503 failure.
                            result.IGGID = retData.getString("u_id");

                            notifyListener.onResult(IGGException.noneException(), result, null);
                        } catch (Exception e) {
                            reportError("120503", 5001);
                        }
                    }

                    @Override
                    public void onBusinessError(int errorCode, JSONObject jsonRet) {
                        try {
                            NotifyResult result = new NotifyResult();
                            // Business code 120413 is reported as a success with no exception, no
                            // IGGID and no retry info, unlike every other business code.
                            if (errorCode == 120413) {
                                result.state = IGGNotifySubscriptionResultState.SUCCESS;
                                notifyListener.onResult(IGGException.noneException(), result, null);
                            } else {
                                // Any other business code, for example 120400, becomes FAIL with
                                // exception 120504/"20"/120400 and the server's retry hint.
                                result.state = IGGNotifySubscriptionResultState.FAIL;

                                RetryInfo retryInfo = new RetryInfo();
                                retryInfo.retryable = jsonRet.getJSONObject("error").getBoolean("retryable");
                                retryInfo.retryInterval = jsonRet.getJSONObject("error").getInt("retry_interval");

                                notifyListener.onResult(IGGExceptionUtils.instantiatedIGGException("120504", "20", errorCode), result, retryInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            reportError("120503", 5001);
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        // Unlike the availability check, the transport errorCode is passed through
                        // as the system code.
                        reportError("120502", errorCode);
                    }

                    // Shared by parse failures (120503 with 5001) and transport failures (120502);
                    // it always yields a FAIL result without retry info.
                    private void reportError(String errorCode, int systemCode) {
                        NotifyResult result = new NotifyResult();
                        result.state = IGGNotifySubscriptionResultState.FAIL;
                        notifyListener.onResult(IGGExceptionUtils.instantiatedIGGException(errorCode, "20", systemCode),
                                result,
                                null);
                    }
                });
            }
        });
    }


}
