/*
 * Holds the SDK's shared state: one instance plus a static activity. Brasaria_Entry writes the
 * role data and charge, Brasaria_Statics sets the user after a login check, and adapters read
 * these through the getters. GameInfo and ChargeInfo fields are package-private, so only the pay
 * package writes them.
 */
package brasaria.android.pay;

import android.app.Activity;

import org.json.JSONObject;

/**
 * What the SDK keeps for the channel: the game's activity, the logged-in user, the role data and
 * the item being paid for.
 */
public class Brasaria_Entry_Model {
	/**
	 * Set by every Brasaria_Entry.getInstance call and null before the first one; the network,
	 * resource and dialog helpers all use it.
	 */
	public static Activity mActivity;
	private static final Brasaria_Entry_Model sInstance = new Brasaria_Entry_Model();

	/** The login check's answer; null while nobody is logged in. */
	public UserInfo userInfo;
	public GameInfo mGameInfo = new GameInfo();
	/**
	 * Replaced on each Brasaria_Pay; this first one has every field null.
	 */
	public ChargeInfo mChargeInfo = new ChargeInfo();

	public static Brasaria_Entry_Model getInstance() {
		return sInstance;
	}

	public static class UserInfo {
		/**
		 * The whole server answer, including code and token; Brasaria_Pay reads userId from it.
		 */
		private final JSONObject mUserReturnJson;

		public UserInfo(JSONObject userReturnJson) {
			mUserReturnJson = userReturnJson;
		}

		public JSONObject getUserReturnJson() {
			return mUserReturnJson;
		}
	}

	public static class GameInfo {
		String mServerName, mServerId, mRoleName, mRoleId, mRoleLv, mRoleVipLv;

		public String getGameServerName() {
			return mServerName;
		}

		public String getGameServerId() {
			return mServerId;
		}

		public String getRoleName() {
			return mRoleName;
		}

		public String getRoleId() {
			return mRoleId;
		}

		public String getRoleLv() {
			return mRoleLv;
		}

		public String getRoleVipLv() {
			return mRoleVipLv;
		}
	}

	public static class ChargeInfo {
		String mPropId, mCombinePrice, mPropName, mPropCount, mOrderId;

		public String getPropId() {
			return mPropId;
		}

		public String getCombinePrice() {
			return mCombinePrice;
		}

		public String getPropName() {
			return mPropName;
		}

		public String getPropCount() {
			return mPropCount;
		}

		public String getOrderId() {
			return mOrderId;
		}
	}
}
