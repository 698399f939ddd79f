package com.garvirix.ose.dao;

import com.garvirix.ose.entity.Resumen;

/**
 * Persistence operations for Resumen, looked up by ruc, codigo, serie and correlativo.
 */
public interface IResumenDAO {
	Resumen getResumen(String ruc, String codigo, String serie, String correlativo);

	void save(Resumen resumen);

	void deleteAll(String ruc);

	void delete(Resumen resumen);
}
