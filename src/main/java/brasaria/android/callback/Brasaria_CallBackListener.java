/*
 * Implemented by the game and called by Brasaria_Entry and Brasaria_Statics. Failures pass a code,
 * and a failed account switch passes false with a null token and user info.
 */
package brasaria.android.callback;

/**
 * The SDK's answers to the game.
 */
public interface Brasaria_CallBackListener {
	void Brasaria_InitSuccess();

	void Brasaria_InitFail(int paramInt);

	void Brasaria_LoginSuccess(String TokenId, String paramUserInfo);

	void Brasaria_LoginFail(int paramInt);

	void Brasaria_LogoutSuccess();

	void Brasaria_LogoutFail(int paramInt);

	void Brasaria_ExitGame();

	void Brasaria_SwitchingAccount(boolean Success, String tokenId, String userInfo);
}
