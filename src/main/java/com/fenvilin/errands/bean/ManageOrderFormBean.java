package com.fenvilin.errands.bean;

import java.io.Serializable;

/**
 * The merchant-order part of a push message; the old code only carries it.
 */
public class ManageOrderFormBean implements Serializable {
}
