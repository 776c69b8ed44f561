package com.pt365.model;

/**
 * A goods cell of the shop grids.
 */
public class GoodsModel {
}
