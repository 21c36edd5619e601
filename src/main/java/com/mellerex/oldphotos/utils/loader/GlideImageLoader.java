/*
 * Declares a public class in the loader package that has no members.
 */
package com.mellerex.oldphotos.utils.loader;

public class GlideImageLoader {}
