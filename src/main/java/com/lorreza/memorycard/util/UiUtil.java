/*
 * Small UI helpers that work from the CardApp application context: one shared progress dialog,
 * short toasts, a check that the app is in front, and layout inflation. The dialog helpers share
 * the static progressDialog field, so showing a new dialog first dismisses the old one. A delayed
 * task on the main handler closes the dialog after eight seconds unless it has been replaced.
 */
package com.lorreza.memorycard.util;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.dialog.MyProgressDialog;

import java.util.List;

public class UiUtil {
    /**
     * Holds only the most recently shown dialog; set to null when dismissProgressDialog closes it.
     */
    public static MyProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        dismissProgressDialog();

        final MyProgressDialog dialog = new MyProgressDialog(context);
        progressDialog = dialog;
        progressDialog.show();
        // After 8 seconds this closes the dialog if it is still the current one; a dialog shown
        // later keeps its own timer.
        CardApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == dialog) dismissProgressDialog();
            }
        }, 8000);
    }

    public static void dismissProgressDialog() {
        // A dialog that is no longer showing is not dismissed, and its reference stays set until
        // the next show overwrites it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static Context getContext() {
        return CardApp.getContext();
    }

    /**
     * 判断本app是否在最前面
     *
     * @return
     */
    public static boolean isCardTop() {
        String myPackageName = getContext().getPackageName();
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested; a result that PGUtil.isListNull rejects counts as
        // not on top.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (PGUtil.isListNull(runningTaskInfos)) {
            return false;
        } else {
            // Compares the package of the task's base activity, so the app counts as on top
            // whenever its task is in front.
            String topPackageName = runningTaskInfos.get(0).baseActivity.getPackageName();
            return myPackageName.equals(topPackageName);
        }
    }

    /**
     * 解析成view
     *
     * @param ctx
     * @param layout
     * @return
     */
    public static View inflate(Context ctx, int layout) {
        // With a null root the view is returned unattached, and layout parameters from the XML
        // root are not applied.
        View view = View.inflate(ctx, layout, null);
        return view;
    }

}
