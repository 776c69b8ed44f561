package com.green.pt365_data_interface.convinienceService;

import java.io.Serializable;

/**
 * A service a convenience shop offers.
 */
public class ConvinienceServiceFormBean implements Serializable {


}
