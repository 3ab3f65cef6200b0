/*
 * Sends a plain-text report mail in the background. Recipients come from remote configuration
 * preferences, and the password from there is passed through Crypto.decrypt.
 */
package sk.calmetia.network;

import android.text.TextUtils;

import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;

import sk.calmetia.TidoApplication;
import sk.calmetia.crypto.Crypto;
import sk.calmetia.prefs.RemoteConfPref_;

public class Emailing {

   /*
   * Emailing
   * Tato trieda obsahuje metódy pre odosielanie emailu zo systému android
   **/

    private static RemoteConfPref_ remoteConfPref;

    public static void sendMail(String subject, String body, BackgroundMail.OnSendingCallback callback){
        // The preferences are created lazily on first use and then reused.
        if(remoteConfPref == null)
            remoteConfPref = new RemoteConfPref_(TidoApplication.getTidoApplication());
        try{
            // The setting is split on semicolons into To, Cc and Bcc; a missing or empty Cc or Bcc
            // entry becomes null. Example: three entries with an empty middle one give To and Bcc
            // only.
            String[] to = remoteConfPref.toEmailReport().get().split(";");
            BackgroundMail.newBuilder(TidoApplication.getTidoApplication())
                    .withUsername("sender@mail.example")
                    .withPassword(Crypto.decrypt(remoteConfPref.emailPass().get()))
                    .withMailTo(to[0])
                    .withMailCc(to.length > 1 && !TextUtils.isEmpty(to[1]) ? to[1] : null)
                    .withMailBcc(to.length > 2 && !TextUtils.isEmpty(to[2]) ? to[2] : null)
                    .withType("text/plain")
                    .withSubject(subject)
                    .withBody(body)
                    .withOnSuccessCallback(callback)
                    .send();
        }catch (Exception e){
            // Any exception is printed and not rethrown, so callers learn of success only through
            // the callback registered as the success callback.
            e.printStackTrace();
        }
    }
}
