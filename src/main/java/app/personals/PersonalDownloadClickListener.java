/*
 * Opens the editor's pending attachment in another app through an ACTION_VIEW intent. The intent
 * carries the MIME type that the content resolver reports for that same URI.
 */
package app.personals;

import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;

import com.lanretor.tiime.app.personals.PersonalFragment;

public class PersonalDownloadClickListener implements View.OnClickListener {
    public final PersonalFragment fragment;
    public final ContentResolver resolver;

    public PersonalDownloadClickListener(PersonalFragment fragment, ContentResolver resolver) {
        this.fragment = fragment;
        this.resolver = resolver;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // getPendingAttachment is read twice, so both reads must give the same URI. If the
        // resolver knows no type, getType returns null and the intent carries no type.
        intent.setDataAndType(PersonalFragment.getPendingAttachment(this.fragment), this.resolver.getType(PersonalFragment.getPendingAttachment(this.fragment)));
        // 268435456 is FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(268435456);
        this.fragment.startActivity(intent);
    }
}
