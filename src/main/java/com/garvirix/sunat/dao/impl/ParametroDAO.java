package com.garvirix.sunat.dao.impl;

import com.garvirix.sunat.dao.IParametroDAO;
import com.garvirix.sunat.entity.Parametro;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
public class ParametroDAO implements IParametroDAO {

	@PersistenceContext
	private EntityManager entityManager;
	
	@Override
	public Parametro getByCodigoParametro(String codigoParametro, String codigoArgumento) {
		
		Parametro parametro = null;
		
		// The JPQL names the columns cod_parametro and cod_argumento, not the entity's attributes;
		// Hibernate 5 passes such names through to the SQL unchanged.
		List<?> list = entityManager
				.createQuery(
						"SELECT p FROM Parametro p WHERE cod_parametro=:codigoParametro AND cod_argumento=:codigoArgumento")
				.setParameter("codigoParametro", codigoParametro).setParameter("codigoArgumento", codigoArgumento)
				.getResultList();
		
		if (!list.isEmpty()) {
			parametro = (Parametro) list.get(0);
		}
		
		return parametro;
	}
		
	@Override
	@Transactional
	public void save(List<Parametro> parametros) {
		
		// Empty input returns early to avoid an INSERT with no rows.
		if(parametros == null || parametros.isEmpty()) {
			return;
		}
		
		String sql = "INSERT INTO sunat_parametros (cod_argumento, cod_parametro, des_argumento) VALUES ";
		
		String sqlRecords = "";
		
		for(Parametro pa : parametros) {
			
			String record = new StringBuilder().append("(")
					.append(escapeSql(pa.getCodigoArgumento()))
					.append(",")
					.append(escapeSql(pa.getCodigoParametro()))
					.append(",")
					.append(escapeSql(pa.getDescripconArgumento()))
					.append(")").toString();		
			
			if(sqlRecords.length() == 0) {
				sqlRecords = record;
			} else {
				sqlRecords = new StringBuilder(sqlRecords).append(",").append(record).toString();
			}			
		}
		
		// A parameter is keyed by (cod_argumento, cod_parametro); on conflict only the description
		// is updated, and only when it differs, from or to NULL too.
		sql = new StringBuilder(sql).append(sqlRecords).append(" ON CONFLICT(cod_argumento, cod_parametro) DO UPDATE")
		.append(" SET des_argumento=EXCLUDED.des_argumento ")
		.append(" WHERE sunat_parametros.des_argumento IS DISTINCT FROM EXCLUDED.des_argumento").toString();
		entityManager.createNativeQuery(sql).executeUpdate();
	}
	
	@Override
	public List<Parametro> getByParametros(String codigoParametro) {
		
		// Every row already has the same cod_parametro, so this ORDER BY leaves the row order
		// undefined.
		List<?> list = entityManager.createQuery("SELECT p FROM Parametro p WHERE cod_parametro=:codigoParametro ORDER BY cod_parametro")
				.setParameter("codigoParametro", codigoParametro).getResultList();
		
		if (!list.isEmpty()) {
			return (List<Parametro>) list;
		}
		
		return new ArrayList<Parametro>();
	}

	// The value as a quoted SQL literal, its single quotes doubled so it stays inside it; null as NULL
	private static String escapeSql(Object value) {
		return value == null ? "NULL" : "'" + String.valueOf(value).replace("'", "''") + "'";
	}

}
