package com.garvirix.sunat.dao;

import com.garvirix.sunat.entity.CertificadoEmisor;

import java.util.List;

/**
 * Access to issuer certificates. A single-certificate lookup returns null when absent; list
 * lookups return an empty list.
 */
public interface ICertificadoEmisorDAO {

	/**
	 * Obtiene el certificado correspondiente al emisor
	 * @param ruc
	 * @param idca
	 * @param idcd
	 * @return
	 */
	CertificadoEmisor getCertificadoEmisor(String ruc, String idca, String idcd);

	/**
	 * Obtiene todos los certificados de los emisores
	 * @return
	 */
	List<CertificadoEmisor> getCertificados();

	/**
	 * Certificates of one RUC only; empty list when the RUC has none.
	 */
	List<CertificadoEmisor> getCertificados(String ruc);
	
	void save(List<CertificadoEmisor> certificados);
	
	void save(CertificadoEmisor certificado);
}
