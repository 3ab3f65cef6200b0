package sk.calmetia.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.util.Random;
import java.util.Scanner;

/**
 * Sluzi na identifikaciu aplikacie. UID je generovany do adresara .TiDo v domovskom adresari pouzivatela
 * (alebo v zadanom adresari) a je rovnaky pre cely system.
 * 
 */
public class Uid{

    private static final String UID_FILE_NAME = "UID";
    private static String uid;

    /**
     *  @param homeFolder vrati rovnaky system-wide UID. Ak ho este nema nastaveny urci ho na zaklade argumentu.
     *  Ak je UID uz nastaveny, potom sa ignoruje homeFolder.
     */
    public static String getUid(File homeFolder) {
    	if(uid != null)
    		return uid;
    	else {
    		uid = getUid(homeFolder, UID_FILE_NAME);
    		return uid;
    	}
    }

    /**
     *  @param homeFolder vrati rovnaky system-wide UID.
     */
    private static String getUid(File homeFolder, String fileName) {
        File folder = homeFolder;
        if(homeFolder == null){
            folder = new File(System.getProperty("user.home"));
        }
       
        File tidoFolder = new File(folder, ".TiDo");
        File uidFile = new File(tidoFolder, fileName);
        String uid;
        if(!uidFile.exists()) {
            uid = generateUid(uidFile);
        }else{
        	uid = readFile(uidFile);
        }
        return uid;
    }

    /**
     *  Nacita prvy retazec zo suboru.
     */
    static String readFile(File uidFile) {
    	try {
    		Scanner scan = new Scanner(uidFile);
    		String line = scan.next();
    		scan.close();
    		return line;
    	}catch (Exception e) {
			e.printStackTrace();
		}
    	
		return "";
	}
    
    static String generateUid(File uidFile) {
        String rawId = Long.toString(System.currentTimeMillis()*new Random().nextInt());
        uidFile.getParentFile().mkdirs();
        String uid = Uid.md5(rawId);
        try {
            FileWriter fileWriter = new FileWriter(uidFile);
            BufferedWriter output = new BufferedWriter(fileWriter);
            output.write(uid);
            output.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return uid;
    }

    static String md5(String raw){
        String result = raw;
        try{
            byte[] bytesOfRaw = raw.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] byteData = md.digest(bytesOfRaw);
            StringBuilder builder = new StringBuilder();
            for(byte b:byteData){
                String asHex = Integer.toHexString(b&0xff|0x100).substring(1,3);
                builder.append(asHex);
            }
            result = builder.toString();
        }catch (Exception e){
        }

        return result;
    }
}
