package com.garvirix.sunat.dao;

import com.garvirix.sunat.entity.Parametro;

import java.util.List;

/**
 * Configuration parameters grouped by parameter type and identified within it by code.
 */
public interface IParametroDAO {

	/**
	 * Obtiene un parametro de configuración
	 * @param tipoParametro
	 * @param codigo
	 * @return
	 */
	Parametro getByCodigoParametro(String tipoParametro, String codigo);
	
	/**
	 * Obtiene una lista de parametros de acuerdo al parámetro
	 * @param tipoParametro
	 * @return
	 */
	List<Parametro> getByParametros(String tipoParametro);
	
	/**
	 * Inserta o Actualiza una lista de parámetros de configuración
	 * @param parametros
	 */
	void save(List<Parametro> parametros);
}
