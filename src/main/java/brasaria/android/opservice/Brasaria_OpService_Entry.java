/*
 * Opens the customer-service question page in whatever app handles the link. The address is a
 * string resource looked up by name, and the view intent starts from the activity that
 * Brasaria_Entry.getInstance last stored.
 */
package brasaria.android.opservice;

import android.content.Intent;
import android.net.Uri;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;

/**
 * Customer service: opens the question page, whose address is the setting
 * brasaria_service_question_url.
 */
public class Brasaria_OpService_Entry {
	private static final Brasaria_OpService_Entry sInstance = new Brasaria_OpService_Entry();

	public static Brasaria_OpService_Entry getInstance() {
		return sInstance;
	}

	public void EnterServiceQuestion() {
		String url = Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_service_question_url");
		// Needs Brasaria_Entry_Model.mActivity to be set; if no app handles the link,
		// startActivity throws ActivityNotFoundException.
		Brasaria_Entry_Model.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
