/*
 * Binds a settings screen to the string properties in props. onCreateView inflates the binding and
 * fills the checkboxes and the camera spinner from stored values, and refreshProps writes the
 * widget states back as "1"/"0" flags plus a camera code. The spinner lists lowercased labels from
 * a map that holds codes "1" front, "2" back and "3" unknown direction; "0" means no camera. The
 * binding exists only between onCreateView and onDestroyView, so setUpViews and refreshProps must
 * run in that window.
 */
package sk.calmetia.gui.fragments.settings

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import java.util.LinkedHashMap
import java.util.Locale
import sk.calmetia.R
import sk.calmetia.TidoApplication
import sk.calmetia.databinding.SettingsPermissionsBinding
import sk.calmetia.hardware.CameraTools

class SettingsPermissionsFragment : SettingsBaseFragment() {
    private var _binding: SettingsPermissionsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Built once when the fragment instance is created, from the application context; insertion
     * order sets the spinner order.
     */
    private val camerasAvailable = getAvailableCamerasMap()
    private lateinit var dataAdapter: ArrayAdapter<String>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SettingsPermissionsBinding.inflate(inflater, container, false)
        setUpViews()
        return binding.root
    }

    override fun setUpViews() {
        setUpCameraInitialValues()
        // The initial checked state is set before the listener is attached, so loading does not
        // fire it; that is why the sorting box's enabled state is set explicitly below.
        binding.zakazky.run {
            isChecked = props.getProperty("orders", "") == "1"
            setOnCheckedChangeListener { _, isChecked ->
                binding.ordersSorting.isEnabled = isChecked
            }
        }
        binding.ordersSorting.run {
            isChecked = props.getProperty("reversedSortOrders", "") == "1"
            isEnabled = binding.zakazky.isChecked
        }
        // Smoking defaults to off when the key is absent, while the boxes below default to on.
        binding.smoking.isChecked = (props.getProperty("propUseSmoking", "0") == "1")
        binding.chbRequests.isChecked = (props.getProperty("requests", "1") == "1")
        binding.chbMyAttendance.isChecked = (props.getProperty("myAttendance", "1") == "1")
        binding.chbMyPlan.isChecked = (props.getProperty("myPlan", "1") == "1")
        binding.chAllowPreview.isChecked = (props.getProperty("allow_preview", "1") == "1")
    }

    private fun setUpCameraInitialValues() {
        val context = ContextThemeWrapper(activity, R.style.Spinner)
        dataAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_item,
            camerasAvailable.keys.toTypedArray()
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        binding.cameraChooserSpinner.adapter = dataAdapter

        // With no stored camera, a default is picked: front if a front camera id is found (id >=
        // 0), else "3" if exactly one camera exists, else "0". For example, a device with one rear
        // camera gives id -1 and count 1, so the default is "3". This default is only stored once
        // refreshProps runs.
        var camera = props.getProperty("camera", null);
        println("cam to use: $camera");
        if (camera == null) {
            val camId = CameraTools.getFrontFacingCameraId();
            println("cam id: $camId");
            val cameraCount = CameraTools.getNumberOfCameras();
            if (camId >= 0) {
                camera = "1";//front cameras;
            } else if (cameraCount == 1) {
                camera = "3";//unknown camera
            } else {
                camera = "0";//no cam
            }
        }
        // Any code other than "0" counts as camera enabled and enables the related widgets.
        binding.chbCamera.isChecked = camera != "0"
        binding.cameraChooserSpinner.isEnabled = camera != "0"
        binding.tvCamera.isEnabled = camera != "0"
        binding.chAllowPreview.isEnabled = camera != "0"
        binding.chbCamera.setOnCheckedChangeListener { _, checked ->
            binding.cameraChooserSpinner.isEnabled = checked
            binding.chAllowPreview.isEnabled = checked
            binding.tvCamera.isEnabled = checked
        }
        // Maps the code back to its label, lowercased the same way as the map keys so that the
        // adapter lookup can match; any code other than "0", "1" and "3" shows the back label.
        val camName = if (camera == "0") getString(R.string.cameraNotUse).lowercase(Locale.getDefault())
        else if (camera == "1") getString(R.string.cameraFront).lowercase(Locale.getDefault())
        else if (camera == "3") getString(R.string.cameraUnknownDirection).lowercase(Locale.getDefault())
        else getString(R.string.cameraBack).lowercase(Locale.getDefault())

        val intCameraPosition = dataAdapter.getPosition(
            camName
        )
        binding.cameraChooserSpinner.setSelection(intCameraPosition)
    }

    /**
     * Writes each checkbox as "1" or "0" into props; this needs a live binding.
     */
    override fun refreshProps() {
        props.setProperty("orders", if (binding.zakazky.isChecked) "1" else "0")
        props.setProperty("propUseSmoking", if (binding.smoking.isChecked) "1" else "0")
        props.setProperty("requests", if (binding.chbRequests.isChecked) "1" else "0")
        props.setProperty("myAttendance", if (binding.chbMyAttendance.isChecked) "1" else "0")
        props.setProperty("myPlan", if (binding.chbMyPlan.isChecked) "1" else "0")
        props.setProperty(
            "reversedSortOrders",
            if (binding.ordersSorting.isChecked) "1" else "0"
        )
        // An unchecked box stores "0" whatever the spinner shows. Otherwise the selected label is
        // mapped back to its code; with nothing selected (e.g. no cameras) the stored code, or "0",
        // is kept.
        val selectedCameraVal = if (!binding.chbCamera.isChecked) "0" else {
            binding.cameraChooserSpinner.selectedItem?.let { camerasAvailable[it.toString().lowercase(Locale.getDefault())] }
                ?: props.getProperty("camera", "0")
        }
        props.setProperty("camera", selectedCameraVal)
        props.setProperty("allow_preview", if (binding.chAllowPreview.isChecked) "1" else "0")
    }

    /**
     * With more than one camera, front and back entries are added only if each passes its
     * availability check. With exactly one camera, a single unknown-direction entry is added. With
     * none, the map stays empty and so does the spinner. For example, two cameras with both
     * directions available give front "1", then back "2".
     */
    private fun getAvailableCamerasMap(): Map<String, String> {
        val tidoApplication = TidoApplication.getTidoApplication()
        val availableCameras = LinkedHashMap<String, String>()
        if (CameraTools.getNumberOfCameras() > 1) {
            if (CameraTools.isFrontCameraAvailable(tidoApplication)) {
                availableCameras[tidoApplication.getString(
                    R.string.cameraFront
                ).lowercase(Locale.getDefault())] = "1"
            }
            if (CameraTools.isBackCameraAvailable(tidoApplication)) {
                availableCameras[tidoApplication.getString(
                    R.string.cameraBack
                ).lowercase(Locale.getDefault())] = "2"
            }
        } else if (CameraTools.getNumberOfCameras() == 1) {
            availableCameras[tidoApplication.getString(
                R.string.cameraUnknownDirection
            ).lowercase(Locale.getDefault())] = "3"
        }
        return availableCameras
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops the fragment from holding the destroyed view hierarchy;
        // after this the binding getter throws.
        _binding = null
    }
}
