package com.garvirix.parametros;

/**
 * Send states of a voucher. Constants are declared without values, so reordering them changes
 * their ordinal and name-based mapping stays intact.
 */
public enum EstatusEnvioSunat {

	/**
	 * El archivo del comprobante se encuentra generado y firmado localmente, pero no ha sido enviado a SUNAT.
	 */
	PENDIENTE,
	
	/**
	 * Intento de envío con problema de conexión con SUNAT.
	 */
	ERROR_CONEXION,

	/**
	 * Error en generación del archivo XML para envío a SUNAT
	 */
	ERROR_LOCAL,

	/**
	 * El comprobante ya cuenta con un ticket de envío asignado por SUNAT
	 */
	TICKET_ASIGNADO,

	/**
	 * El comprobante ya fué aceptado por SUNAT y se ha recibido satisfactoriamente el CDR.
	 */
	ACEPTADO_SUNAT,

	/**
	 * Cuando el filtro de la sunat generó algún error u observación
	 */
	OBSERVADO_SUNAT,

	/**
	 * Algún otro error no contemplado en las anteriores
	 */
	ERROR_CDR_SUNAT,

	/**
	 * El comprobante fué rechazado por la plataforma de SUNAT.
	 */
	RECHAZADO_SUNAT,

	/**
	 * Este comprobante ya fué enviado alguna vez, y está esperando por la respuesta del CDR
	 */
	FUE_PRESENTADO,

	/**
	 * Ha alcanzado el tope de intentos de envio a sunat
	 */
	ERR_INTENTOS,

	/**
	 * 2325-Comprobante de pago cuyo dia de envio expiró.
	 */
	RECHAZADO_SUNAT_2325,

	/**
	 * 2874-ID ya ha sido informado mediante resumen diario
	 */
	RECHAZADO_SUNAT_2874,

	/**
	 * 0151-Número de serie fuera de rango
	 */
	RECHAZADO_SUNAT_0151,

	/**
	 * Rechazado por SUNAT con el código 3123
	 */
	RECHAZADO_SUNAT_3123,

	/**
	 * Algún otro error no contemplado en las anteriores
	 */
	RECHAZADO_SUNAT_OTROS,

	/**
	 * Resumen que está esperando para enviarse
	 */
	PRIORITARIO

}
