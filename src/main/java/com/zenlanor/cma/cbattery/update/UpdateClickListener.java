/*
 * Positive-button handler of the update dialog. It reads the download URL and version name from
 * the prompter's UpdateInfo at click time and starts NetworkService with the download_apk action
 * and both values as extras. It therefore uses the info from the latest show call.
 */
package com.zenlanor.cma.cbattery.update;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlanor.cma.cbattery.network.NetworkService;
import com.zenlanor.cma.cbattery.util.Logger;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    final UpdatePrompter prompter;

    UpdateClickListener(UpdatePrompter prompter) {
        this.prompter = prompter;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String url = prompter.info.downloadUrl;
        Logger.log("url:" + url);
        String versionName = prompter.info.versionName;
        Intent intent = new Intent(prompter.context, NetworkService.class);
        intent.setAction("download_apk");
        intent.putExtra("download_url", url);
        intent.putExtra("version_name", versionName);
        prompter.context.startService(intent);
    }
}
