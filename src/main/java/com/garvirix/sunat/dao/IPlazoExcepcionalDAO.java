package com.garvirix.sunat.dao;

import com.garvirix.sunat.entity.PlazoExcepcional;

import java.util.List;

import org.slf4j.Logger;

/**
 * Access to exceptional deadlines, looked up by RUC, type and series, without a voucher number.
 */
public interface IPlazoExcepcionalDAO {
	
	/**
	 * Obtiene un plazo excepcional
	 * @param erl
	 * @param ruc
	 * @param tipo
	 * @param serie
	 * @return
	 */
	PlazoExcepcional getPlazoExcepcional(Logger erl,String ruc, String tipo, String serie);
	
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
