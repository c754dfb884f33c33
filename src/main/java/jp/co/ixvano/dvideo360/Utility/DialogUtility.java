/*
 * Shows two alert dialogs on a given Activity. The first is a network-error notice with an OK
 * button that does nothing. The second is a confirmation that, when accepted, opens the URI from
 * MessageUtility's intent scheme and falls back to its market URI. Both URIs come from
 * MessageUtility.SetHostServer; until it has run they are empty strings.
 */
package jp.co.ixvano.dvideo360.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jp.co.ixvano.dvideo360.Activity.Activity_Top;
import jp.co.ixvano.dvideo360.Define;

/**
 * Dialog表示
 */
public class DialogUtility {

    /**
     * 通信エラーダイアログを表示する
     */
    public static void showNetworkErrorDialog(Activity _context) {

        AlertDialog.Builder builder= new AlertDialog.Builder(_context);
        builder.setMessage(Define.TEXT_NETWORK_ERROR);
        // The listener body is empty; clicking a button dismisses the dialog anyway.
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * dTVアプリ起動確認ダイアログを表示する
     * 起動できない場合はマーケットを開く
     */
    public static void showCheckDtvLauncherDialog(Activity _context) {
        //ダイアログの設定
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);

        alertDialogBuilder.setTitle("確認");
        alertDialogBuilder
                .setMessage("dTVアプリを起動して、番組ページを表示します")
                .setNegativeButton("OK",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //インテントスキーム取得
                        String str = MessageUtility.GetInstance().GetIntentSchame();
                        Uri uri;
                        try {
                            String uriString = URLDecoder.decode(str,"utf-8");
                            Log.d(this.toString(),"uri is -> " + uriString);
                            uri = Uri.parse(uriString);
                            Intent intent_toAfterEpsode = new Intent(Intent.ACTION_VIEW, uri);
                            _context.startActivity(intent_toAfterEpsode);
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 is always supported by Java, so this branch is not expected to
                            // run. If it did, neither the scheme nor the market URI would be
                            // opened.
                            e.printStackTrace();
                        } catch(Exception e) {
                            //起動できなかった場合はマーケットを開く
                            e.printStackTrace();
                            // Reached when decoding rejects a malformed escape, or when
                            // startActivity throws because nothing handles the URI. The market URI
                            // is opened instead, and a failure here is not caught.
                            uri = Uri.parse(MessageUtility.GetInstance().GetMarketUri());

                            Intent intent_toAfterEpsode = new Intent(Intent.ACTION_VIEW, uri);
                            _context.startActivity(intent_toAfterEpsode);
                        }

                        //Activity_Top以外は終了させる
                        if (!(_context instanceof Activity_Top)) {
                            // Runs after either outcome, including the market fallback, so any
                            // screen other than Activity_Top closes once the launch has been
                            // attempted.
                            _context.finish();
                        }
                    }
                })
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //何もしない
                    }
                });

        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
}
