/*
 * JPA repository for the sunat_asociados_emisores table, with every method sharing one
 * container-injected EntityManager. The bulk save builds a single native multi-row INSERT with
 * numbered positional parameters and a PostgreSQL ON CONFLICT upsert, while the single save uses
 * persist. Reads run JPQL queries, or one native query against ose_estadistica_cpe, and return
 * either the provider's list or a new empty list. Writes run inside a transaction through
 * @Transactional.
 */
package com.garvirix.sunat.dao.impl;

import com.garvirix.sunat.dao.IAsociadosEmisoresDAO;
import com.garvirix.sunat.entity.AsociadosEmisores;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.Transactional;

import org.springframework.stereotype.Repository;

@Repository
public class AsociadosEmisoresDAO implements IAsociadosEmisoresDAO {

	@PersistenceContext
	private EntityManager entityManager;
	
	@Override
	@Transactional
	public void save(List<AsociadosEmisores> listAsociadosEmisores) {
		if(listAsociadosEmisores != null && !listAsociadosEmisores.isEmpty()) {
			String sql = "INSERT INTO sunat_asociados_emisores(fec_fin, fec_inicio, ind_tip_asociacion, num_ruc, num_ruc_asociado) "
					+ "VALUES ";
			String sqlRecords = "";
			List<Object> valores = new ArrayList<>();
			
			for(AsociadosEmisores ae : listAsociadosEmisores) {
				
				// base is the count of values already collected, so the second entity (base 5)
				// gets (?6,?7,?8,?9,?10), in the same order its five values are added.
				int base = valores.size();
				valores.add(ae.getFechaFin());
				valores.add(ae.getFechaInicio());
				valores.add(ae.getIntTipAsociacion());
				valores.add(ae.getNumeroRuc());
				valores.add(ae.getNumeroRucAsociado());
				
				String record = new StringBuilder("(?")
						.append(base + 1).append(",?")
						.append(base + 2).append(",?")
						.append(base + 3).append(",?")
						.append(base + 4).append(",?")
						.append(base + 5).append(")").toString();
				
				// The first record goes in bare; each later one is appended after a comma.
				if(sqlRecords.length() == 0) {
					sqlRecords = record;
				} else {
					sqlRecords =  new StringBuilder(sqlRecords).append(",").append(record).toString();
				}
			}
			
			// A row clashing on (num_ruc, num_ruc_asociado, ind_tip_asociacion, fec_inicio) is
			// rewritten only when a date differs, so identical rows stay untouched. The same key
			// twice in one list makes PostgreSQL reject the whole statement.
			sql = new StringBuilder(sql).append(sqlRecords)
					.append(" ON CONFLICT(num_ruc, num_ruc_asociado, ind_tip_asociacion, fec_inicio) DO UPDATE SET ")
					.append(" fec_fin=EXCLUDED.fec_fin, fec_inicio=EXCLUDED.fec_inicio WHERE ")
					.append(" sunat_asociados_emisores.fec_fin <> EXCLUDED.fec_fin OR ")
					.append(" sunat_asociados_emisores.fec_inicio <> EXCLUDED.fec_inicio;").toString();
			
			Query query = entityManager.createNativeQuery(sql);
			// JPA positional parameters are 1-based, so list index i binds ?(i+1).
			for(int i = 0; i < valores.size(); i++) {
				query.setParameter(i + 1, valores.get(i));
			}
			query.executeUpdate();
		}		
	}

	/**
	 * Obtiene las asociaciones donde el RUC figura como emisor o como asociado
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AsociadosEmisores> getAllAsociados(String numRuc) {
		List<AsociadosEmisores> resultados = entityManager.createQuery("SELECT ae FROM AsociadosEmisores ae where numeroRuc=:numeroRuc or numeroRucAsociado=:numeroRuc")
				.setParameter("numeroRuc", numRuc).getResultList();
		
		// When nothing matches, a fresh ArrayList is returned, so callers never receive null.
		if(!resultados.isEmpty()) {
			return resultados;
		}
		
		return new ArrayList<>();
	}

	@Override
	@Transactional
	public void save(AsociadosEmisores asociadoEmisor) {
		// persist only inserts a new entity, with no conflict handling; @Transactional supplies
		// the transaction it needs.
		entityManager.persist(asociadoEmisor);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<AsociadosEmisores> getOnlyAsociados(String numRuc) {
		// Unlike getAllAsociados(String), this matches the RUC only in the emitter column.
		List<AsociadosEmisores> resultados = entityManager.createQuery("SELECT ae FROM AsociadosEmisores ae where numeroRuc=:numeroRuc")
				.setParameter("numeroRuc", numRuc).getResultList();
		
		if(!resultados.isEmpty()) {
			return resultados;
		}
		
		return new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AsociadosEmisores> getAllAsociados() {
		List<AsociadosEmisores> resultados = entityManager.createQuery("SELECT ae FROM AsociadosEmisores ae").getResultList();
		
		if(!resultados.isEmpty()) {
			return resultados;
		}
		
		return new ArrayList<>();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<String> getAsociadosPSE(String pse) {
		// Returns each distinct num_ruc in ose_estadistica_cpe that is associated to pse with
		// ind_tip_asociacion '1'. An associated RUC with no statistics row is left out.
		List<String> emisores = entityManager.createNativeQuery("select distinct num_ruc from ose_estadistica_cpe where num_ruc in (\n" + 
				"select num_ruc from sunat_asociados_emisores where num_ruc_asociado=:pse and ind_tip_asociacion='1') ")
				.setParameter("pse", pse).getResultList();
		
		if(!emisores.isEmpty()) {
			return emisores;
		}
		
		return new ArrayList<>();
	}

	@Transactional
	@Override
	public void deleteAll() {
		// A bulk JPQL delete removes every row without loading entities, so AsociadosEmisores
		// instances already loaded in the persistence context are not updated.
		entityManager.createQuery("DELETE FROM AsociadosEmisores").executeUpdate();		
	}
}
