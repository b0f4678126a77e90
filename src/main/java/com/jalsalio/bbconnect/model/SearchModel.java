/*
 * Empty class with no fields; parsing JSON into it keeps nothing.
 */
package com.jalsalio.bbconnect.model;

public class SearchModel {}
