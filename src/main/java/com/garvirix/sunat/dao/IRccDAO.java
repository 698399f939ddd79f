package com.garvirix.sunat.dao;

import com.garvirix.sunat.entity.Rcc;

import java.util.List;

/**
 * Access to Rcc authorisations, looked up by RUC, type, series and number.
 */
public interface IRccDAO {

	/**
	 * Indica si el comprobante está autorizado
	 * @param ruc
	 * @param tipo
	 * @param serie
	 * @param numero
	 * @return
	 */
	boolean esComprobanteAutorizado(String ruc, String tipo, String serie, String numero);
	
	/**
	 * Inserta o Actualiza una lista de Rcc
	 * @param autorizaciones
	 */
	void save(List<Rcc> autorizaciones);
	
	/**
	 * Obtiene una lista de autorizaciones
	 * @param ruc
	 * @return
	 */
	List<Rcc> getAutorizaciones(String ruc);
	
}
