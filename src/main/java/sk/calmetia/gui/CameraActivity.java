/*
 * Hosts a CameraPreview that takes one photo and then ends the activity. The launching intent
 * supplies the camera choice, the rotation and the target JPEG path; skonci hands the launch
 * intent's record extra back to the caller.
 */
package sk.calmetia.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import sk.calmetia.R;

/**
 * Activita obal pre zobrazenie kamery
 */
public class CameraActivity extends Activity {

    private boolean completed = false;

    private CameraPreview mPreview;


    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.camera_preview);
        System.out.println("OnCreate CamAct");

        String camera = getIntent().getStringExtra("camera");

        // The photoRotation extra must be a decimal string; a missing or non-numeric value makes
        // parseInt throw and onCreate fails.
        int photoRotation = Integer.parseInt( getIntent().getStringExtra("photoRotation") );

        // Create our Preview view and add it to the preview frame of our activity.
        mPreview = new CameraPreview(this, camera);

        // Set before the preview's surface exists, because CameraPreview reads this static when
        // surfaceCreated runs.
        CameraPreview.setPhotoRotation(photoRotation);

        FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
        preview.addView(mPreview);

    }

    
    /**
     * Called from CameraPreview's photo thread after the scaled file has been written.
     */
    public void skonci() {

        Intent data = new Intent();
        data.putExtra("record", getIntent().getSerializableExtra("record"));
        setResult(101, data);
        finish();

    }
    
    

    protected String getJpgFilePath(){

        String jpgFile = getIntent().getStringExtra("jpg");
        System.out.println(jpgFile);
        return jpgFile;

    }
    
    public boolean isCompleted() {
        return completed;
    }




    @Override
    public void onStop(){
        super.onStop();
        System.out.println("on stop CamAct");
        completed = false;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        System.out.println("on destroy CamAct");
    }

    @Override
    public void onRestart(){
        super.onRestart();
        System.out.println("on restart CamAct");
    }

}
