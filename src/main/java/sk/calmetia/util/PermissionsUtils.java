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
	public static boolean isPermissionRequestNeeded(Context context) {

		return (Build.VERSION.SDK_INT > 22 && PermissionsUtils.getNotGrantedNeededPermissions(context).size() > 0);
	}

	public static List<String> getNotGrantedNeededPermissions(Context context) {
		List<String> requestPermissionList = new LinkedList<String>();
		Logger log = Logging.getLogger();
		
		if (ContextCompat.checkSelfPermission(context,	Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if(log != null)
				Logging.getLogger().warning("Chyba povolenie na zapis udajov na ext. stprage.");
			requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		
		if (ContextCompat.checkSelfPermission(context,	Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if(log != null)
				Logging.getLogger().warning("Chyba povolenie na pouzivanie kamery.");
			requestPermissionList.add(Manifest.permission.CAMERA);
		}
		
		return requestPermissionList;
	}


	/**
	 * Inicializuje poziadavku pre vyziadanie povolenia a otvori prislusny dialog v UI aplikacie.
	 * 
	 */
	public static void requestNeededPermissions(Activity activity, int permissionRequestId) {
		List<String> requestPermissionList = PermissionsUtils.getNotGrantedNeededPermissions(activity);
		if(!requestPermissionList.isEmpty())
			ActivityCompat.requestPermissions(activity, requestPermissionList.toArray(new String[requestPermissionList.size()]), permissionRequestId);
		
	}

}
