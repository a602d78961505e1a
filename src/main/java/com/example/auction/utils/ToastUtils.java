/*
 * Shows short toasts through one shared Toast, so repeated calls replace the visible text instead
 * of queueing new toasts.
 */
package com.example.auction.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;
    private static Context context;
    public static void getToast(Context context,String s){
        // The first call's context creates the shared toast; later calls only change its text and
        // duration and ignore their context.
        if (toast==null){
            toast = Toast.makeText(context,s,Toast.LENGTH_SHORT);
        }
        else{
            toast.setText(s);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
