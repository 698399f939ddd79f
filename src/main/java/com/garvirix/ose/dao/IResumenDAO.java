package com.garvirix.ose.dao;

import com.garvirix.ose.entity.Resumen;

/**
 * Persistence operations for Resumen, looked up by codigo, ruc, fecha and correlativo.
 */
public interface IResumenDAO {
	Resumen getResumen(String codigo, String ruc, String fecha, String correlativo);

	void save(Resumen resumen);

	void deleteAll(String ruc);

	void delete(Resumen resumen);
}
