package com.mellerex.oldphotos.model.entity;

import java.io.Serializable;

/**
 * Data of the SMS code reply; callers read only the reply's code and msg.
 */
public class CodeEntity implements Serializable {
}
