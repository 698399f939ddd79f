/*
 * Declares saving, deleting and looking up DetalleResumen records, with bulk removal either by
 * Ticket or by RUC string.
 */
package com.garvirix.ose.dao;

import com.garvirix.ose.entity.DetalleResumen;
import com.garvirix.ose.entity.Ticket;

public interface IDetalleResumenDAO {
	void save(DetalleResumen detalle);

	void delete(DetalleResumen detalle);

	void deleteAll(Ticket ticket);

	void deleteAll(String ruc);

	DetalleResumen getDetalleResumen(String codigo, String ruc, String serie, String correlativo, String conditionCode);
}
