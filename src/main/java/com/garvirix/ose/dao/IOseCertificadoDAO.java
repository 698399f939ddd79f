/*
 * Declares storing OseCertificado records, finding one by RUC and serial number, and listing all
 * of them.
 */
package com.garvirix.ose.dao;

import com.garvirix.ose.entity.OseCertificado;

import java.util.List;

public interface IOseCertificadoDAO {
	void save(OseCertificado oseCertificado);

	OseCertificado find(String ruc, String serialNumber);

	List<OseCertificado> getAll();
}
