package com.green.pt365_data_interface.appFirstPage;

import java.io.Serializable;

/**
 * The home page settings of the old version.
 */
public class AppFirstPageFormBean implements Serializable {


}
