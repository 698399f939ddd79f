package com.garvirix.sunat.dao;

import com.garvirix.sunat.entity.Cpe;

import java.util.List;

import org.slf4j.Logger;

/**
 * Access to vouchers identified by RUC, type, series and number.
 */
public interface ICpeDAO {

	/**
	 * Obtiene el comprobante
	 * @param logger
	 * @param ruc
	 * @param tipo
	 * @param serie
	 * @param numero
	 * @return
	 */
	Cpe getComprobanteSunat(Logger logger,String ruc, String tipo, String serie, String numero);

	/**
	 * Obtiene el comprobante
	 * @param logger
	 * @param ruc
	 * @param tipo
	 * @param serie
	 * @param numero
	 * @return
	 */
	Cpe getComprobanteOseSunat(Logger logger,String ruc, String tipo, String serie, String numero);

	/**
	 * Inserta o actualiza un comprobante
	 * @param cpe
	 */
	void save(Cpe cpe);

	/**
	 * Inserta o Actualiza una lista de comprobantes
	 * @param cpes
	 */
	void save(List<Cpe> cpes);

	/**
	 * Obtiene una lista de comprobantes
	 * @return
	 */
	List<Cpe> getComprobantesSunat();

	/**
	 * Vouchers of one RUC and type; a null serie or correlativo does not filter.
	 */
	List<Cpe> getListCpe(String ruc, String codigo, String serie, String correlativo);
}
