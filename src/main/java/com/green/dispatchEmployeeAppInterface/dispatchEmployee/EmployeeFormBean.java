package com.green.dispatchEmployeeAppInterface.dispatchEmployee;

import java.io.Serializable;

/**
 * A courier of the courier interface; only carried by its EmployeeDto.
 */
public class EmployeeFormBean implements Serializable {


}
