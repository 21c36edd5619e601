package com.mellerex.corecommon.base.view;

/**
 * Marker for MVP models.
 */
public interface IModel {
}
