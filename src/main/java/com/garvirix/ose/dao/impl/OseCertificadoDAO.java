/*
 * Spring repository that stores OseCertificado entities and reads them back, either by RUC and
 * serial number or all at once, through an injected JPA EntityManager.
 */
package com.garvirix.ose.dao.impl;

import com.garvirix.ose.dao.IOseCertificadoDAO;
import com.garvirix.ose.entity.OseCertificado;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
public class OseCertificadoDAO implements IOseCertificadoDAO {

	@PersistenceContext
	private EntityManager entityManager;

	@Transactional
	@Override
	public void save(OseCertificado certificado) {
		// Runs in a transaction, and persist expects a new entity rather than a detached one.
		entityManager.persist(certificado);
	}

	@SuppressWarnings("unchecked")
	@Override
	public OseCertificado find(String ruc, String serialNumber) {
		OseCertificado certificado = null;
		List<?> list = entityManager.createQuery("SELECT c FROM OseCertificado c WHERE c.ruc=:ruc and c.serialNumber=:serialNumber")
				.setParameter("ruc", ruc)
				.setParameter("serialNumber", serialNumber)
				.getResultList();

		if (!list.isEmpty()) {
			certificado = (OseCertificado) list.get(0);
		}

		return certificado;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<OseCertificado> getAll() {
		List<?> list = entityManager.createQuery("SELECT c FROM OseCertificado c")
				.getResultList();

		// An empty result yields a new empty list, never null.
		if (!list.isEmpty()) {
			return (List<OseCertificado>) list;
		}

		return new ArrayList<>();
	}

}
