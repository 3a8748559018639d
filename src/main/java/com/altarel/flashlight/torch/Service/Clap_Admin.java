package com.altarel.flashlight.torch.Service;

import android.app.admin.DeviceAdminReceiver;

/** The device admin that clap mode asks to be added (res/xml/device_admin.xml). */
public class Clap_Admin extends DeviceAdminReceiver {
}
