/*
 * Spring repository that reads Configuracion entities by attribute name through an injected JPA
 * EntityManager, with no write operations.
 */
package com.garvirix.ose.dao.impl;

import com.garvirix.ose.dao.IConfiguracionDAO;
import com.garvirix.ose.entity.Configuracion;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class ConfiguracionDAO implements IConfiguracionDAO {

	@PersistenceContext
	private EntityManager entityManager;

	@SuppressWarnings("unchecked")
	@Override
	public Configuracion getConfiguracionAtributo(String atributo) {
		Configuracion configuracion = null;
		List<?> list = entityManager.createQuery("SELECT c FROM Configuracion c WHERE atributo=:atributo")
				.setParameter("atributo", atributo)
				.getResultList();

		if (!list.isEmpty()) {
			configuracion = (Configuracion) list.get(0);
		}

		return configuracion;
	}

}
