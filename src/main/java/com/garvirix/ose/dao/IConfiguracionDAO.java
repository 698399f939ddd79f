/*
 * Declares a single lookup of a Configuracion record by its atributo.
 */
package com.garvirix.ose.dao;

import com.garvirix.ose.entity.Configuracion;

public interface IConfiguracionDAO {
	public Configuracion getConfiguracionAtributo(String atributo);
}
