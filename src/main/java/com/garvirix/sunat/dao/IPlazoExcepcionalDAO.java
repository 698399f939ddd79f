package com.garvirix.sunat.dao;

import com.garvirix.sunat.entity.PlazoExcepcional;

import java.util.List;

import org.slf4j.Logger;

/**
 * Access to exceptional deadlines, looked up by type, RUC and issue date, without a voucher number.
 */
public interface IPlazoExcepcionalDAO {
	
	/**
	 * Obtiene un plazo excepcional
	 * @param logger
	 * @param tipoDocumento
	 * @param ruc
	 * @param fechaEmision
	 * @return
	 */
	PlazoExcepcional getPlazoExcepcional(Logger logger,String tipoDocumento, String ruc, String fechaEmision);
	
	/**
	 * Inserta o Actualiza una lista de plazos excepcionales
	 * @param plazos
	 */
	void save(List<PlazoExcepcional> plazos);
	
	/**
	 * Obtiene una lista de plazos excepcionales
	 * @return
	 */
	List<PlazoExcepcional> getList();
}
