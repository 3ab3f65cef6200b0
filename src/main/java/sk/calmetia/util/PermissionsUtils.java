package sk.calmetia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class PermissionsUtils {
	
	/**
	 * Metoda vrati informaciu ci je potrebne vyziadat niektore z potrebnych povoleni (zapis na externu pamat, kamera),
	 * pomocnik pre uzivatelske rozhranie. 
	 * 
	 * 
	 * @return boolean indikujuci potrebu vyziadat povolenia
	 */
	public static boolean isPermisionRequestNeeded(Context context) {

		return (Build.VERSION.SDK_INT > 22 && PermissionsUtils.getNotGrantedNeededPermisions(context).size() > 0);
	}

	public static List<String> getNotGrantedNeededPermisions(Context context) {
		List<String> requestPermisionList = new LinkedList<String>();
		Logger log = Logging.getLogger();
		
		if (ContextCompat.checkSelfPermission(context,	Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if(log != null)
				Logging.getLogger().warning("Chyba povolenie na zapis udajov na ext. stprage.");
			requestPermisionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		
		if (ContextCompat.checkSelfPermission(context,	Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if(log != null)
				Logging.getLogger().warning("Chyba povolenie na pouzivanie kamery.");
			requestPermisionList.add(Manifest.permission.CAMERA);
		}
		
		return requestPermisionList;
	}


	/**
	 * Inicializuje poziadavku pre vyziadanie povolenia a otvori prislusny dialog v UI aplikacie.
	 * 
	 */
	public static void requestNeededPermissions(Activity activity, int permissionRequestId) {
		List<String> requestPermisionList = PermissionsUtils.getNotGrantedNeededPermisions(activity);
		if(!requestPermisionList.isEmpty())
			ActivityCompat.requestPermissions(activity, requestPermisionList.toArray(new String[requestPermisionList.size()]), permissionRequestId);
		
	}

}
