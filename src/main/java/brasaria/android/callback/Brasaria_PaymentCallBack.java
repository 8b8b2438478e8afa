/*
 * Set for each payment by Brasaria_Pay. Success passes code 0, and Brasaria_Pay's own failures
 * pass the server's code or -1.
 */
package brasaria.android.callback;

/**
 * The answer of one payment; the order id is the second argument.
 */
public interface Brasaria_PaymentCallBack {
	void Brasaria_PaymentSuccess(int paramInt, String tokenId, String paramUserInfo);

	void Brasaria_PaymentFail(int paramInt, String paramUserName, String paramUserInfo);

	void Brasaria_OrderSuccess(int paramInt, String paramString1, String paramString2);
}
