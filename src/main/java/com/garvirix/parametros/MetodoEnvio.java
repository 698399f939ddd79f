/*
 * Five bare enum constants naming send and status operations, carrying no values.
 */
package com.garvirix.parametros;

public enum MetodoEnvio {
	
	SENDBILL,
	SENDSUMARY,
	GETSTATUS,
	GETSTATUSCDR,
	SENDPACK

}
