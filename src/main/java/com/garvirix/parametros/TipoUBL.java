package com.garvirix.parametros;

/**
 * UBL version of a received document. Ticket stores it by name and starts at UBL_NA.
 */
public enum TipoUBL {

	/**
	 * Renaming this constant changes the text stored for tickets.
	 */
	UBL_NA

}
