package com.garvirix.sunat.dao;

import com.garvirix.sunat.entity.Cpf;

import java.util.List;

import org.slf4j.Logger;

/**
 * Access to Cpf authorisations, looked up by RUC, type, series and number.
 */
public interface ICpfDAO {

	/**
	 * Indica si el comprobante está autorizado
	 * @param logger
	 * @param ruc
	 * @param tipo
	 * @param serie
	 * @param numero
	 * @return
	 */
	boolean esComprobanteAutorizado(Logger logger, String ruc, String tipo, String serie, String numero);
	
	/**
	 * Inserta o Actualiza una lista de Cpf
	 * @param autorizaciones
	 */
	void save(List<Cpf> autorizaciones);
	
	/**
	 * Obtiene una lista de autorizaciones
	 * @param ruc
	 * @return
	 */
	List<Cpf> getAutorizaciones(String ruc);
}
